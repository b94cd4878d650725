/*
 * Joins a list of strings into one, using a separator token.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import java.util.List;

public interface ListFormatter {
    String format(String separatorToken, List<String> strings);
}
