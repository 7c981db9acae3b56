/*
 * A reply whose nested Data holds one page's matching messages in orders, the total number of
 * matches in total, and a dateTime string kept as received.
 */
package com.belsario.chat.android.easeui.model;

import com.belsario.chat.android.model.Message;
import java.util.List;

/**
 * A page of the chat-history search.
 */
public class SearchHistoryResponse {
    private SearchHistoryResponse.Data data;

    public SearchHistoryResponse.Data getData() { return data; }

    public static class Data {
        private List<Message> orders;
        private String dateTime;
        private int total;

        public List<Message> getOrders() { return orders; }
        public String getDateTime() { return dateTime; }
        public int getTotal() { return total; }
    }
}
