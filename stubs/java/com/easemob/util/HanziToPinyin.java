/*
 * STAND-IN for the chat SDK's HanziToPinyin, which can't be had here. It splits a text into
 * tokens and hands the Chinese characters to pinyin4j for their spelling.
 */
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {

    /** A run of the text: type 1 Latin letters and digits, 2 one Chinese character with its pinyin in target, 3 anything else. */
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String[] pinyin = pinyin(c);
            if (pinyin != null && pinyin.length > 0) {
                flush(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0]));
                continue;
            }
            if (c == ' ') {
                flush(tokens, run, runType);
                continue;
            }
            // Only ASCII letters and digits form Latin runs in this stub, and other characters
            // below 128 become unknown runs, unlike Android's HanziToPinyin, which puts every
            // character below 256 other than a space into a Latin run.
            int type = c < 128 && Character.isLetterOrDigit(c) ? Token.LATIN : Token.UNKNOWN;
            if (type != runType) {
                flush(tokens, run, runType);
                runType = type;
            }
            run.append(c);
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private String[] pinyin(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
