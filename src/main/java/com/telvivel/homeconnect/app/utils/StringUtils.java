/*
 * Static string helpers: SHA-256 hex digests, character grouping and capitalization, joining lists
 * with empty entries skipped or kept, key normalization, emptiness checks, substring counting,
 * brand display names and quote stripping.
 */
package com.telvivel.homeconnect.app.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.hcpservice.ProductBrand;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.functions.Func1;

public class StringUtils {
    private StringUtils() {
    }


    /**
     * Hashes the input's bytes in the platform default charset and returns 64 lowercase hex
     * characters.
     */
    public static String sha256Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] hash = messageDigest.digest(input.getBytes());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff undoes sign extension, so byte -1 becomes ff, and byte 10 becomes
            // a, which the next step pads to 0a.
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) {
                buffer.append('0');
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    @Nullable
    public static String insertEvery(String input, int position, char toInsert) {
        // Appends toInsert after each run of position characters unless that run ends the string,
        // e.g. abcdef with 2 and '-' gives ab-cd-ef.
        return input != null ? input.replaceAll("(.{" + position + "})(?!$)", "$1" + toInsert) : null;
    }

    @Nullable
    public static String capitalize(String input) {
        String output = null;
        if (input != null && input.length() > 0) {
            output = input.toLowerCase(Locale.ENGLISH);
            char firstLetter = output.charAt(0);
            // The first character is used as a regex, so hELLO becomes Hello, but a metacharacter
            // such as ( makes replaceFirst throw PatternSyntaxException.
            output = output.replaceFirst(Character.toString(firstLetter), Character.toString(Character.toUpperCase(firstLetter)));
        }
        return output;
    }

    public static String joinWithComma(List<String> tags) {
        return join(tags, ",");
    }

    /**
     * Mapped results go through join, so null or empty results are dropped from the output.
     */
    public static <T> String joinMapped(List<T> items, Func1<T, String> mapper) {
        List<String> mappedItems = new ArrayList<>();
        for (T item : items) {
            mappedItems.add(mapper.call(item));
        }
        return joinWithComma(mappedItems);
    }

    /**
     * Null or empty entries are skipped and the separator goes only between non-empty ones, so
     * ["", a, "", b] joins to a,b; a null or empty list gives an empty string.
     */
    public static String join(List<String> tags, String separator) {
        if (tags != null && tags.size() != 0) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                if (!TextUtils.isEmpty(tag)) {
                    if (i > 0 && builder.length() > 0) {
                        builder.append(separator);
                    }

                    builder.append(tag);
                }
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    @Nullable
    public static String normalizeKey(String source) {
        return source != null ? source.replace(".", "_").toLowerCase(Locale.ENGLISH) : null;
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Unlike isEmpty, null counts as not blank, while an empty or whitespace-only string is blank.
     */
    public static boolean isBlank(String text) {
        return text != null ? text.matches("^\\s*$") : false;
    }

    /**
     * Joins all elements together inserting the specified delimiter.
     * @param delimiter the delimiter.
     * @param elements the elements to join.
     * @return the joined string.
     */
    @NonNull
    public static String joinIterable(@NonNull CharSequence delimiter, @NonNull Iterable elements) {
        // Unlike join, every element is kept, empty ones included, and a null element is appended
        // as the text null.
        StringBuilder result = new StringBuilder();

        Iterator iterator = elements.iterator();
        if (iterator.hasNext()) {
            result.append(iterator.next());
            while (iterator.hasNext()) {
                result.append(delimiter);
                result.append(iterator.next());
            }
        }

        return result.toString();
    }

    /**
     * Counts occurrences of a specific string in a string.
     * @param text the text in which to look for the occurrences.
     * @param value the string for which to count the occurrences.
     * @return the number of occurrences, or 0 if either string is empty.
     */
    public static int countOccurrences(@NonNull String text, @NonNull String value) {
        if (text.isEmpty() || value.isEmpty()) return 0;
        int length = text.length();
        int lengthWithoutValues = text.replace(value, "").length();
        // Removing all matches shortens the text by count times value length; aaaa with aa gives
        // (4 - 0) / 2 = 2, counting non-overlapping matches.
        return (length - lengthWithoutValues) / value.length();
    }

    public static String getBrandName(ProductBrand productBrand) {
        switch (productBrand) {
            case BOSCH: return  "Bosch";
            case SIEMENS: return  "Siemens";
            case GAGGENAU: return  "Gaggenau";
            case NEFF: return  "Neff";
            case THERMADOR: return  "Thermador";
            case UNDEFINED: return  "Undefined";
        }
        // Reached for any brand constant without a case above; a null brand throws
        // NullPointerException at the switch instead.
        return "N/A";
    }

    @Nullable
    public static String stripQuotes(@Nullable String input) {
        // Inputs shorter than three characters come back unchanged; longer ones lose every leading
        // and trailing double quote, e.g. ""abc" becomes abc.
        if (input != null && input.length() >= 3) {
            return input.replaceAll("^\"*|\"*$", "");
        }
        return input;
    }
}
