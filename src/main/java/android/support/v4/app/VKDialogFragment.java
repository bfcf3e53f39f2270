package android.support.v4.app;

/**
 * The project's base of its DialogFragments (CustomProgressDialog).
 */
public class VKDialogFragment extends DialogFragment {
}
