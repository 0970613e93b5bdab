package com.just.agentweb;

/** Stand-in for AgentWeb's DefaultWebClient (AgentWeb is not served): the page-opening choices. */
public class DefaultWebClient {

    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
