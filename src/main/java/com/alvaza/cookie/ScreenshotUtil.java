package com.alvaza.cookie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotUtil {
	/** Captures the given screen area; when flipY is set the rows are reversed so (0, 0) is the top-left corner. */
	private static com.badlogic.gdx.graphics.Pixmap captureFlipped(int x, int y, int width, int height, boolean flipY) {
		com.badlogic.gdx.graphics.Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, width, height);
		if (flipY) {
			// Copy the rows in reverse order and write them back into the pixmap
			ByteBuffer pixels = pixmap.getPixels();
			// Rows are taken as 4 bytes per pixel, so a 320-pixel-wide capture has 1280 bytes per
			// row.
			int numBytes = width * height * 4;
			byte[] lines = new byte[numBytes];
			int numBytesPerLine = width * 4;
			for (int i = 0; i < height; i++) {
				((Buffer) pixels).position((height - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		}

		return pixmap;
	}

	public static String saveScreenshot(GameHost game) {
		String path = null;
		// Returns null in debug builds and whenever capturing or writing throws.
		if (!BuildFlags.isDebug()) {
			com.badlogic.gdx.graphics.Pixmap pixmap = null;
			try {
				com.badlogic.gdx.files.FileHandle fh = Gdx.files.external("t4agscreenshot.png");
				pixmap = captureFlipped(0, 0,
						Gdx.graphics.getWidth(),
						Gdx.graphics.getHeight(),
						false);
				game.saveImage(fh, pixmap);
				path = fh.file().getAbsolutePath();
			} catch (Exception ex) {
				SaveUtils.log("saveScreenshot error=" + ex.getMessage());
			} finally {
				if (pixmap != null) pixmap.dispose();
			}
		}
		return path;
	}
}
