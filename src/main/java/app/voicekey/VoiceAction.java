package app.voicekey;

/** What a voice or typed query from VoiceSearchActivity comes to (see SearchTask). */
public abstract class VoiceAction {
}
