package com.alvaza.cookie;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Interface for writing and restoring data. */
public interface Persistable {
	/**
	 * read must consume fields in exactly the order write produced them.
	 */
	void write(DataOutputStream dos)
			throws IOException;
	void read(DataInputStream dis)
			throws IOException;
}
