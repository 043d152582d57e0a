package com.melnevia.trainchain.Model;

/**
 * One support question with its answer. open tells whether the answer is shown; the list keeps it
 * here so it survives row recycling.
 */
public class AsksAndAnswers {

    private String ask;
    private String answer;
    private boolean open;

    public AsksAndAnswers(String ask, String answer, boolean open) {
        this.ask = ask;
        this.answer = answer;
        this.open = open;
    }

    public String getAsk() {
        return ask;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
