/*
 * Two loading kinds, BACKUP and RESTORE, stored by PRLoadingDialog.
 */
package princ.lifestyle.CoupleWidget;

enum PRLoadingType{
    BACKUP,
    RESTORE
}
