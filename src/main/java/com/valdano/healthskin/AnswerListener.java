/*
 * Callback through which a message dialog hands its yes-or-no answer back.
 */
package com.valdano.healthskin;

public interface AnswerListener {
    public void onAnswerListen(boolean answer);
}
