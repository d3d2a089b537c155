/*
 * Declares an empty activity that the reminder notification's tap opens.
 */
package net.veldeza.hiddencamlite;

import android.app.Activity;

public class MainActivity extends Activity {
}
