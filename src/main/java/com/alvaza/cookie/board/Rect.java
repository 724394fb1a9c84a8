/*
 * Rectangle of position and size in which -1, -1, 0, 0 marks the unset state, so isValid is false.
 * It is persisted as a leading zero int followed by x, y, width and height.
 */
package com.alvaza.cookie.board;

import com.alvaza.cookie.Persistable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Rect implements Persistable {
	public int x;
	public int y;
	public int width;
	public int height;
	
	public Rect() {
		reset();
	}
	
	/**
	 * Stores the given values as they are; a zero or negative width or height makes isValid false.
	 */
	public Rect(int x2, int y2, int w, int h) {
		set(x2, y2, w, h);
	}
	
	public Rect(Rect other) {
		set(other.x, other.y, other.width, other.height);
	}
	
	public void reset() {
		set(-1, -1, 0, 0);
	}
	
	public void set(int x2, int y2, int w, int h) {
		this.x = x2;
		this.y = y2;
		this.width = w;
		this.height = h;
	}
	
	@Override
	public void read(DataInputStream stream) throws IOException {
		clear();
		// Discards the leading int that write always emits as 0, keeping both methods on the same
		// five-int layout.
		stream.readInt();
		
		x = stream.readInt();
		y = stream.readInt();
		width = stream.readInt();
		height = stream.readInt();
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		int size = 0;
		stream.writeInt(size);
		
		stream.writeInt(x);
		stream.writeInt(y);
		stream.writeInt(width);
		stream.writeInt(height);
	}

	public void clear() {
		reset();
	}
	
	public boolean isValid() {
		return ((width > 0) && (height > 0));
	}
	
	public int sizeClass() {
		int result = 0;
		// Maps area to a class: 2 gives 1, 8 gives 2 and 18 gives 3, and any other area gives 0.
		// For example, both 2x4 and 1x8 give class 2.
		switch (width * height) {
		case 2:
			result = 1;
			break;
		
		case 8:
			result = 2;
			break;
		
		case 18:
			result = 3;
			break;
		}
		return result;
	}
	
	@Override
	public boolean equals(Object check) {
		boolean isEqual = false;
		if (check instanceof Rect) {
			Rect rect = (Rect)check;
			isEqual = ((x == rect.x) && 
					(y == rect.y) &&
					(width == rect.width) &&
					(height  == rect.height));
		} else {
			// Any non-Rect argument falls back to Object.equals, which compares identity.
			isEqual = super.equals(check);
		}
		return isEqual;
	}	
}
