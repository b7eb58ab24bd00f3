package com.fanzhou.to;

import java.util.List;

/**
 * A server answer whose msg is a list.
 */
public class TMsgList<T> extends TMsg<List<T>> {
}
