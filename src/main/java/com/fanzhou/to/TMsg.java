/*
 * Gson fills these fields from the answer's result, msg and errorMsg keys. The setters let tasks
 * build failure objects and replace msg after parsing.
 */
package com.fanzhou.to;

/**
 * A server answer: result 1 for success with its msg, or 0 with an errorMsg.
 */
public class TMsg<T> {

    private int result;
    private T msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
