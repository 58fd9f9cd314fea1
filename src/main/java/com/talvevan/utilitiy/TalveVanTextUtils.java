/*
 * Wraps text into lines of a given pixel width and builds an app version label from the server
 * domain string. getLengthCount sets up a Paint, splitWordsIntoStringsThatFit breaks words too
 * wide for a line into pieces with splitIntoStringsThatFit, and processFitChunk packs words and
 * pieces into lines. The class is a stateless singleton reached through getInstance.
 */
package com.talvevan.utilitiy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.talvevan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalveVanTextUtils {
    private static final TalveVanTextUtils ourInstance = new TalveVanTextUtils();

    public static TalveVanTextUtils getInstance() {
        return ourInstance;
    }

    private TalveVanTextUtils() {
    }

    /**
     * The split is on each single whitespace character, so two spaces in a row yield an empty
     * word. The line still being collected is flushed at the end.
     */
    private List<String> splitWordsIntoStringsThatFit(
            String text, float maxWidth, Paint paint) {
        ArrayList<String> results = new ArrayList<>();
        ArrayList<String> workingList = new ArrayList<>();
        String[] words = text.split("\\s");
        for (String string : words) {
            if (paint.measureText(string) < maxWidth) {
                processFitChunk(maxWidth, paint, results, workingList, string);
            } else {
                List<String> charList = splitIntoStringsThatFit(string, maxWidth, paint);
                for (String chunk : charList) {
                    processFitChunk(maxWidth, paint, results, workingList, chunk);
                }
            }
        }

        if (!workingList.isEmpty()) {
            results.add(TextUtils.join(" ", workingList));
        }

        return results;
    }

    /**
     * Each piece is cut just before the character that reaches maxWidth. With maxWidth 30 and 10
     * pixels per character, "abcdefg" gives "ab", "cd", "ef" and "g".
     */
    private List<String> splitIntoStringsThatFit(String string, float maxWidth, Paint mTextPaint) {
        if (TextUtils.isEmpty(string)
                || mTextPaint.measureText(string) <= maxWidth) {
            return Collections.singletonList(string);
        }

        List<String> results = new ArrayList<>();
        int currentCharIdx = 0;
        for (int i = 1; i <= string.length(); i++) {
            if (mTextPaint.measureText(string.substring(currentCharIdx, i)) >= maxWidth) {
                results.add(string.substring(currentCharIdx, i - 1));
                currentCharIdx = i - 1;
            }

            if (i == string.length()) {
                results.add(string.substring(currentCharIdx, i));
            }
        }

        return results;
    }

    /**
     * With maxWidth 100, a 50-pixel "hello" and "world" and a 10-pixel space, "hello world"
     * measures 110. So "hello" is flushed as a line and "world" starts the next one.
     */
    private void processFitChunk(
            float maxWidth,
            Paint paint,
            ArrayList<String> resultList,
            ArrayList<String> workingList,
            String chunk) {
        workingList.add(chunk);
        if (paint.measureText(TextUtils.join(" ", workingList)) >= maxWidth) {
            workingList.remove(workingList.size() - 1);
            resultList.add(TextUtils.join(" ", workingList));
            workingList.clear();
            workingList.add(chunk);
        }// Else: keep collecting the chunks.
    }

    /**
     * Returns -1 for empty text or text that fits within maxLine lines. Otherwise returns the
     * character count of the first maxLine lines, each followed by a space. For lines "hello",
     * "world", "again" and maxLine 2, "hello world " gives 12.
     */
    public int getLengthCount(String text, int maxWidth, float textSize, Typeface tf, int maxLine) {
        int length = -1;
        if (TextUtils.isEmpty(text)) {
            return length;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(tf);
        List<String> data = splitWordsIntoStringsThatFit(text, maxWidth, paint);
        if (data.size() > maxLine) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maxLine; i++) {
                sb.append(data.get(i));
                sb.append(" ");
            }

            length = sb.toString().length();
        }

        return length;
    }

    public String getTextVersionApp(Context context) {
        return getBuildVersionAndServerName(context.getResources().getString(R.string.release_rest_domain_name)
                , CommonUtils.getVersionName() + " ");
    }

    /**
     * For "dev" and a version name of "1.2 ", the result is "1.2 dev". Any other name, including
     * "", returns "" and drops the version name too.
     */
    private static String getBuildVersionAndServerName(String server, String versionName) {
        String result = "";
        String subServer = getNameServerByURL(server);

        // The switch needs a non-null string; getNameServerByURL never returns null.
        switch (subServer) {
            case "dev":
                result = versionName + "dev";
                break;
            case "test":
                result = versionName + "test";
                break;
            case "test1":
                result = versionName + "test1";
                break;
            case "test2":
                result = versionName + "test2";
                break;
            case "test3":
                result = versionName + "test3";
                break;
            case "sandbox":
                result = versionName + "sandbox";
                break;
        }
        return result;
    }

    /**
     * Takes the second part after splitting on "-" and needs at least three parts: "a-dev-b" gives
     * "dev", while "a-dev" gives "".
     */
    private static String getNameServerByURL(String str) {
        String result = "";
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("-")) {
                String[] arrayStr = str.split("-");
                if (arrayStr.length > 2) {
                    result = arrayStr[1];
                }
            }
        }
        return result;
    }

}
