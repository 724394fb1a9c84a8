/*
 * Loads one language's fixed table of 102 strings from an internal data file and serves them by
 * index. create builds the single instance from the host's language. getText and formatText look
 * strings up, while translate returns its input unchanged.
 */
package com.alvaza.cookie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;

/**
 * A helper to provide translated texts.
 */
public class TextManager implements TextProvider {
	private static TextManager instance = null;
	private static final String EMPTY_KEY = null;
	private String[] lines = null;

	/**
	 * Synchronized so two callers cannot build two instances; later calls return the first
	 * instance and ignore their context.
	 */
	public static synchronized TextManager create(GameContext context) {
		if(instance == null) {
			instance = new TextManager(context);
		}
		return instance;
	}

	private TextManager(GameContext context) {
		super();
		GameHost host = context.getGameHost();
		String language = host != null ? host.getLanguage() : null;
		// key is always null here, so the language comes from the host's getLanguage.
		load(resolveLanguagePath(language, EMPTY_KEY));
	}

	/**
	 * Picks by the prefix of language, with English fallback: "de..." gives
	 * data/texts/lang_de.dat; a null language gives lang_en.
	 */
	private String resolveLanguagePath(String language, String key) {
		if(key == null) {
			if(language != null) {
				if(language.startsWith("ru")) {
					key = "ru";
				}
				else if(language.startsWith("de")) {
					key = "de";
				}
				else if(language.startsWith("pt")) {
					key = "pt";
				}
				else if(language.startsWith("it")) {
					key = "it";
				}
				else if(language.startsWith("fr")) {
					key = "fr";
				}
				else if(language.startsWith("es")) {
					key = "es";
				}
				else {
					key = "en";
				}
			}
			else {
				key = "en";
			}
		}
		return "data/texts/lang_" + key + ".dat";
	}

	@Override
	public String formatText(int key, String val) {
		String fmt = getText(key);
		// Replaces every %1 in the stored text with val; a missing text gives null.
		return fmt != null ? fmt.replace("%1", val) : null;
	}

	@Override
	public String translate(String fmt) {
		return fmt;
	}

	/**
	 * Any failure, such as a missing file or fewer than 102 strings, is swallowed and returns
	 * false. When reading stops partway, earlier strings stay and the rest are null.
	 */
	public boolean load(String path) {
		boolean result = false;
		try {
			FileHandle f = Gdx.files.internal(path);
			DataInputStream dis = new DataInputStream(f.read());
			lines = new String[102];
			for(int i = 0; i < 102; i++)
				lines[i] = dis.readUTF();
			dis.close();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public String getText(int key) {
		return lines != null && key < 102 ? lines[key] : null;
	}
}
