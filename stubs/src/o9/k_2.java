// Stand-in for kotlinx.coroutines' minified ChannelResult.Failed: a full buffer.
package o9;

public final class k_2 {}
