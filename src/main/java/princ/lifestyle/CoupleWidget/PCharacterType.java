/*
 * Enumerates three values: MAIN, SETTING and TUTORIAL.
 */
package princ.lifestyle.CoupleWidget;

enum PCharacterType{
    MAIN,
    SETTING,
    TUTORIAL
}
