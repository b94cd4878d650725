package com.telvivel.homeconnect.app.services.rest.data;

/**
 * One legal document (terms of service, data privacy) as html and pdf links, with its version.
 */
public class LegalData {

    private String htmlURL;
    private String pdfURL;
    /**
     * A primitive int, so an unset version reads as 0 and cannot be told apart from a real version
     * 0.
     */
    private int version;

    public String getHtmlURL() {
        return htmlURL;
    }

    public void setHtmlURL(String htmlURL) {
        this.htmlURL = htmlURL;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public void setPdfURL(String pdfURL) {
        this.pdfURL = pdfURL;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
