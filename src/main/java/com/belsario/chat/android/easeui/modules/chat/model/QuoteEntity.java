/*
 * A plain bean carried as JSON when a quote is sent (onSendQuoteMessage takes it as a string).
 * Every field is a String, so format and method hold codes such as "8" as text.
 */
package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * The quoted message: its sender's name and its own format, content, method and extra.
 */
public class QuoteEntity {
    /**
     * xm is the display name shown for the quoted sender.
     */
    private String xm;
    private String format;
    private String content;
    private String method;
    /**
     * extra is kept as raw text, not as a nested ExtraEntity, so the quoted message's own extra is
     * stored unparsed.
     */
    private String extra;

    public String getXm() { return xm; }
    public void setXm(String xm) { this.xm = xm; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
