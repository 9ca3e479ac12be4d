/*
 * Declares an empty public class with no fields or methods.
 */
package princ.lifestyle.CoupleWidget;

public class SLoveStory {}
