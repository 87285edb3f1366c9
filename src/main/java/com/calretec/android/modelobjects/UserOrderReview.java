/*
 * Stores one order review prompt: the order line it is about, its product image, and a flag for
 * whether to show it. It also holds the title and subtitle of four popup sections. The four
 * section classes add nothing to Popup and differ only in type, so each getter and setter stays
 * tied to one section.
 */
package com.calretec.android.modelobjects;

/**
 * The order review prompt held by the user details ("order_review"). Each popup section is
 * created with the review, so the parser fills the object it gets back.
 */
public class UserOrderReview {

    private String orderId;
    private int lineId;
    /**
     * This boolean is read by isPrompt and written by setPrompt(boolean). The Prompt section is
     * kept in promptPopup and reached through the getPrompt and setPrompt(Prompt) overloads of the
     * same name.
     */
    private boolean prompt;
    private String prodImg;
    private Feedback feedback = new Feedback();
    private Prompt promptPopup = new Prompt();
    private RespGreat respGreat = new RespGreat();
    private RespAw respAw = new RespAw();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public boolean isPrompt() {
        return prompt;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    /**
     * Passing null replaces the default instance, and getFeedback then returns null; the other
     * section setters behave the same way.
     */
    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public Prompt getPrompt() {
        return promptPopup;
    }

    public void setPrompt(Prompt prompt) {
        this.promptPopup = prompt;
    }

    public RespGreat getRespGreat() {
        return respGreat;
    }

    public void setRespGreat(RespGreat respGreat) {
        this.respGreat = respGreat;
    }

    public RespAw getRespAw() {
        return respAw;
    }

    public void setRespAw(RespAw respAw) {
        this.respAw = respAw;
    }

    /**
     * Title and subtitle of one popup section.
     */
    public static class Popup {
        private String title;
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Empty subclasses; each type only marks which section of the review popup an object belongs
     * to.
     */
    public static class Feedback extends Popup {
    }

    public static class Prompt extends Popup {
    }

    public static class RespGreat extends Popup {
    }

    public static class RespAw extends Popup {
    }
}
