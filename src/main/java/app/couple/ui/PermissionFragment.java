/*
 * Headless fragment that requests WRITE_EXTERNAL_STORAGE, passes the grant result to its listener,
 * then removes itself from the parent fragment manager. The launcher is registered in a field
 * initializer, which the Activity Result API needs to happen before the fragment is created.
 */
package app.couple.ui;

import android.Manifest;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class PermissionFragment extends Fragment {

    public PermissionHolder listener;

    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        // The listener hears the result before removal; if it is null the result
                        // is dropped.
                        if (listener != null) listener.onPermissionCheckComplete(isGranted);

                        try {
                            // Fragment 제거
                            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                            transaction.remove(PermissionFragment.this);
                            // commitAllowingStateLoss lets removal go through even after the host
                            // saved its state; any exception is swallowed.
                            transaction.commitAllowingStateLoss();
                        } catch (Exception e) {}
                    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 권한 요청 실행 (Listener가 없으면 실행하지 않음)
        if (savedInstanceState == null && listener != null) {
            // Only a fresh creation with a listener asks; a recreated fragment gets a new instance
            // whose listener field is null, so it removes itself instead.
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            try {
                // Fragment 제거
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.remove(PermissionFragment.this);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {}
        }
    }
}
