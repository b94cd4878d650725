package com.quatato;

/**
 * Service response object containing targeting and content data.
 */
public interface OptimizationResponse {
  /**
   * Where the content behind a response is opened.
   */
  enum TARGET {
    /**
     * An external resource, such as a browser or a link.
     */
    EXTERNAL("external"),
    /**
     * The associated app.
     */
    IN_APP("in_app");

    /**
     * Holds the lowercase text that toString returns in place of the constant name, e.g. "in_app"
     * for IN_APP.
     */
    String textValue;
    TARGET(String text){
      this.textValue = text;
    }
    @Override public String toString() {
      return textValue;
    }
  }

  /**
   * Each constant carries the lowercase text used to match it in fromTextValue, returned by
   * toString.
   */
  enum SENTIMENT {
    POSITIVE("positive"),
    NEGATIVE("negative"),
    NEUTRAL("neutral"),
    GENERIC("generic");

    String textValue;
    SENTIMENT(String text){
      this.textValue = text;
    }
    @Override public String toString() {
      return textValue;
    }
    /**
     * Any text other than "positive", "negative" or "neutral", including null, maps to GENERIC;
     * the comparison is case-sensitive.
     */
    public static SENTIMENT fromTextValue(String text) {
      SENTIMENT returnValue = GENERIC;
      if (POSITIVE.toString().equals(text)) {
       returnValue =  POSITIVE;
      } else if (NEGATIVE.toString().equals(text)) {
        returnValue =  NEGATIVE;
      } else if (NEUTRAL.toString().equals(text)) {
        returnValue = NEUTRAL;
      }
      return returnValue;
    }
  }

  /**
   * Returns the {@link String} representation of the primary data.
   *
   * @return the {@link String} representation of the primary data.
   */
  String getPrimaryText();

  /**
   * Returns the {@link String} representation of the general text.
   *
   * @return the {@link String} representation of the general text.
   */
  String getText();

  /**
   * Returns the {@link SENTIMENT} of the message.
   *
   * @return the {@link SENTIMENT} of the message.
   */
  SENTIMENT getSentiment();

  /**
   * Returns the {@link String} representation of the title.
   *
   * @return the {@link String} representation of the title.
   */
  String getTitle();

  /**
   * Returns the {@link String} representation of an expansion on the {@link #getText()} content.
   *
   * @return the {@link String} representation of an expansion on the {@link #getText()} content.
   */
  String getSummary();

  /**
   * Returns the content for the message.
   *
   * @return the content for the message.
   */
  String getDetails();

  /**
   * Returns the URL for content associated with the message.
   *
   * @return the URL for content associated with the message.
   */
  String getLink();

  /**
   * Dismisses the associated {@link OptimizationResponse}.
   */
  void dismiss();
}
