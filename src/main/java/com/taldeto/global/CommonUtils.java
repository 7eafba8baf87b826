/*
 * Bundles device and UI helpers that query system services through the Context given to the
 * constructor: a full-width transparent loading dialog, hiding the soft keyboard, opening a
 * maker-specific auto-start settings screen, and checks for connectivity, a running service and
 * location providers. Each method works on its own, so no call order is needed between them.
 */
package com.taldeto.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.taldeto.R;

public class CommonUtils {
    int timeoutMillis=1000;
    String message = "";
    String title = "";
    Context context;
    private final Gson gson;
    private final PreferenceHelper preferences;

    public CommonUtils(Context context, Gson gson, PreferenceHelper preferences) {
        this.context = context;
        this.gson = gson;
        this.preferences = preferences;
    }

    /*
   * @Start_Loading_Dialog
   *
   * */
    public Dialog createLoaderDialog(Context context, boolean _cancelable) {
        // requestWindowFeature must run before setContentView, or the platform throws when the
        // title feature is requested after content is set.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background replaces the default dialog frame, so only the loader
        // layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(_cancelable);
        dialog.setContentView(R.layout.loader_progress_dialog);
        // Copy dialog attributes
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }


    public void hideKeyboard(Activity context) {
        try {
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            View view = context.getCurrentFocus();
            if (view != null) {
                // The input service comes from the constructor's Context, while the focused view
                // comes from the Activity argument; any exception is caught and ignored.
                InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }

    }

    public void openAutoStartSettings(Context context) {
        try{
        Intent intent = new Intent();
        // The maker name is compared case-insensitively against five values, and only a match
        // starts that maker's settings activity by explicit component; any other maker launches
        // nothing. If the component is missing on the device, startActivity throws and the catch
        // only logs the message.
        String manufacturer = android.os.Build.MANUFACTURER;

            Log.e("CommonUtils", "autostartPermission: "+manufacturer);

            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                context.startActivity(intent);
            } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                context.startActivity(intent);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                context.startActivity(intent);
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                context.startActivity(intent);
            }else if ("OnePlus".equalsIgnoreCase(manufacturer)) {
                Log.e("CommonUtils", "autostartPermission: ");
                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                context.startActivity(intent);
            }
        }catch (Exception e){
            Log.e("CommonUtils", "autostartPermission: "+e.getMessage() );
        }
    }
    /*
   * @To find internet connection for device
   * @Return True or False
   * */
    public boolean isNetworkAvailable() {
        // A network counts as available while it is connected or still connecting; with no active
        // network the result is false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports; each class name is
        // logged, and the loop returns true at the first one equal to serviceClass.getName().
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.e("CommonUtils", "isMyServiceRunning: ==========>>"+service.service.getClassName());
            if (serviceClass.getName().equals(service.service.getClassName())) {
               return true;
            }
        }
        return false;
    }

    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is queried in its own try, so a failure on one leaves only that flag false
        // and the other is still checked.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {

        }
        // Both providers must be on: GPS on with network off gives false.
        return (gps_enabled && network_enabled);
    }
}
