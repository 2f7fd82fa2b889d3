package chatapp.app.deafchat.Model;

/**
 * Keys of what the app keeps in Paper about the current user.
 */
public class CurrentLogger {

    /** The chosen language: "EL" (English letters) or "SL" (sign language). */
    public static final String LoggerSelectedLanguage = "LoggerSelectedLanguage";
}
