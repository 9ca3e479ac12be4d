package app.couple.ui;

/**
 * A step that waits for a permission (PermissionFragment): it hears the answer, and runs once the
 * permission is there.
 */
public interface PermissionHolder extends Runnable {
    void onPermissionCheckComplete(boolean granted);
}
