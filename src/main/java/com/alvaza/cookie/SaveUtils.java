/*
 * Length-prefixed binary helpers for save data, covering int arrays and Rect arrays whose null
 * slots survive a round trip. Each read method consumes exactly what its write counterpart
 * produced.
 */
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
	 * Reads every stored value, even past the array's end, and drops the extras so the stream
	 * stays aligned; a shorter record leaves the array's tail unchanged.
	 */
	public static void readInts(int[] values, DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if(len > 0) {
			int val;
			for(int i = 0; i < len; i++) {
				val = dis.readInt();
				if(i < values.length)
					values[i] = val;
			}
		}
	}

	public static void writeInts(int[] values, DataOutputStream dos) throws IOException {
		int len = values.length;
		dos.writeInt(len);
		if(len > 0) {
			for(int i = 0; i < len; i++) {
				dos.writeInt(values[i]);
			}
		}
	}

	public static void writeBlocks(Rect[] blocks, DataOutputStream dos) throws IOException {
		int len = blocks == null ? 0 : blocks.length;
		dos.writeInt(len);
		if(len > 0) {
			Rect r;
			for(int i = 0; i < len; i++) {
				r = blocks[i];
				dos.writeBoolean(r != null);
				if(r != null)
					r.write(dos);
			}
		}
	}

	/**
	 * A stored length of zero, which is written for a null or an empty array, reads back as null.
	 */
	public static Rect[] readBlocks(DataInputStream dis) throws IOException {
		Rect[] blocks = null;
		int len = dis.readInt();
		if(len > 0) {
			blocks = new Rect[len];
			Rect r;
			for(int i = 0; i < len; i++) {
				if(dis.readBoolean()) {
					r = new Rect();
					blocks[i] = r;
					r.read(dis);
				}
			}
		}
		return blocks;
	}
}
