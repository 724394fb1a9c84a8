package com.alvaza.cookie;

import com.alvaza.cookie.board.Rect;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SaveUtils {

	public static void log(String message) {
		// Logging is switched off.
	}

	/**
	 * Extra values are read and dropped to keep the stream aligned; slots past len keep their old
	 * values, and len zero or less reads nothing.
	 */
	public static void readInts(int[] arg, DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if(len > 0) {
			int val;
			for(int i = 0; i < len; i++) {
				val = dis.readInt();
				if(i < arg.length)
					arg[i] = val;
			}
		}
	}

	public static void writeInts(int[] arg, DataOutputStream dos) throws IOException {
		int len = arg.length;
		dos.writeInt(len);
		if(len > 0) {
			for(int i = 0; i < len; i++) {
				dos.writeInt(arg[i]);
			}
		}
	}

	/**
	 * A null array is written as length 0; each entry carries a presence flag before its data.
	 */
	public static void writeBlocks(Rect[] arg, DataOutputStream dos) throws IOException {
		int len = arg == null ? 0 : arg.length;
		dos.writeInt(len);
		if(len > 0) {
			Rect r;
			for(int i = 0; i < len; i++) {
				r = arg[i];
				dos.writeBoolean(r != null);
				if(r != null)
					r.write(dos);
			}
		}
	}

	/**
	 * Length 0 reads back as null, not an empty array; absent entries stay null.
	 */
	public static Rect[] readBlocks(DataInputStream dis) throws IOException {
		Rect[] arg = null;
		int len = dis.readInt();
		if(len > 0) {
			arg = new Rect[len];
			Rect r;
			for(int i = 0; i < len; i++) {
				if(dis.readBoolean()) {
					r = new Rect();
					arg[i] = r;
					r.read(dis);
				}
			}
		}
		return arg;
	}
}
