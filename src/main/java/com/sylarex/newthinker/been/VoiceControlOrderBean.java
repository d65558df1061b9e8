package com.sylarex.newthinker.been;

/**
 * A spoken command sent to the voice-control server: the text, the home and the language.
 */
public class VoiceControlOrderBean {
    public String txt;
    public String home_id;
    public String language_type;
}
