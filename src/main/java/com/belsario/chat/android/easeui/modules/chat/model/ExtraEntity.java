package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * A message's extra: the quoted message, the @-mentions, or the recalled text.
 */
public class ExtraEntity {
    private QuoteEntity quote;
    private AtEntity at;
    private RecallEntity recall;

    public QuoteEntity getQuote() { return quote; }
    public void setQuote(QuoteEntity quote) { this.quote = quote; }
    public AtEntity getAt() { return at; }
    public void setAt(AtEntity at) { this.at = at; }
    public RecallEntity getRecall() { return recall; }
}
