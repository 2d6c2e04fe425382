/*
 * Empty base class that FeedbackMailer extends; it adds no fields or behaviour.
 */
package app.wallpaper.live;

public class BaseFeedback {
}
