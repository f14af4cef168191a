/*
 * Static lookup that maps UI strings to translations read from a tab-separated file, falling back
 * to the original text when no entry exists. A line reading UPDOWN turns on a mode that rewrites
 * every returned string in alternating lower and upper case, unless the caller passes neverUpDown.
 * Translations must be loaded before strings are requested; strings fetched earlier, such as in
 * field initialisers, keep the untranslated text.
 */
package com.IXVADOR.viewer.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;

public class Translator {

		private static boolean mUpDownTranslation = false;
		private static Hashtable mTranslations = new Hashtable();
		
		public static void loadTranslations(final BufferedReader trnFileReader) throws IOException {
			String line;
			while ((line = trnFileReader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					if (line.equals("UPDOWN")) {
						mUpDownTranslation = true;
					} else {
						// Only lines that split into exactly two tab-separated fields are kept;
						// blank lines and lines starting with '#' are skipped above.
						final String[] translation = line.split("\t");
						if (translation.length == 2) {
							mTranslations.put(unescape(translation[0]), unescape(translation[1]));
						}
					}
				}
			}
		}
		
		private static String unescape(String text) {
			// The two characters \n become a newline, while \\n is left alone here and then turned
			// into the literal text \n by the next line.
			text = text.replaceAll("(?<!\\\\)\\\\n", "\n");     // convert \n that is not preceded by a \
			text = text.replace("\\\\", "\\");                  // convert \\ into \
			return text;
		}
		
		public static String translate(final String text) {
			return translate(text, false);
		}
		
		public static String translate(final String text, final boolean neverUpDown) {
			if (text == null) return null;
			String translation = (String)mTranslations.get(text);
			if (translation == null) {
				translation = text;
			}
			if (!neverUpDown && mUpDownTranslation) {
				final char[] result = new char[translation.length()];
				for (int i = 0; i < translation.length(); i++) {
					final String character = translation.substring(i, i + 1);
					// Even positions become lower case and odd ones upper case, so "Find" becomes
					// "fInD".
					if (i % 2 == 0) {
						result[i] = character.toLowerCase().charAt(0);
					} else {
						result[i] = character.toUpperCase().charAt(0);
					}
				}
				return new String(result);
			} else {
				return translation;
			}
		}
		
	}
