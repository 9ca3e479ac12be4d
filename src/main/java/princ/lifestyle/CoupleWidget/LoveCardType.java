/*
 * The kinds of card a LoveCardData can be tagged with.
 */
package princ.lifestyle.CoupleWidget;

enum LoveCardType {
    LOVECARD,
    ANNIVERSARY,
    CONGRATULATION,
    CONGRATULATION_LITE,
    NOTICE,
    NOTICELITE,
    CLOUD_BACKUP
}
