/*
 * Implements MethodResult by recording the answer: success keeps the value, error keeps the code
 * and message, notImplemented sets its flag, and any of them sets answered. call invokes the
 * registered handler directly, so an answer given later from other work is only visible after that
 * work has run.
 */
package com.telrato.telrato;

import calls.MethodCall;

import channel.Channels;

import results.MethodResult;

import java.util.Map;

/** Calls a channel as the Dart side does and keeps its answer. */
final class Answer implements MethodResult {
  boolean answered;
  boolean notImplemented;
  Object value;
  String code;
  String message;

  static Answer call(String channel, String method, Map<String, ?> arguments) {
    Answer answer = new Answer();
    Channels.handlers.get(channel).handleRequest(new MethodCall(method, arguments), answer);
    return answer;
  }

  @Override
  public void success(Object result) {
    answered = true;
    value = result;
  }

  @Override
  public void error(String code, String message, Object details) {
    answered = true;
    this.code = code;
    this.message = message;
  }

  @Override
  public void notImplemented() {
    answered = true;
    notImplemented = true;
  }
}
