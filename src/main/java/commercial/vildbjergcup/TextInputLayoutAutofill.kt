/*
 * Wraps the layout's two autofill callbacks in extension functions that pass the given structure
 * and flags through unchanged.
 */
package commercial.vildbjergcup

import android.view.ViewStructure
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.provideAutofillStructure(structure: ViewStructure, flags: Int) {
    onProvideAutofillStructure(structure, flags)
}

/**
 * Same pass-through, but for the virtual-structure callback.
 */
fun TextInputLayout.provideAutofillVirtualStructure(structure: ViewStructure, flags: Int) {
    onProvideAutofillVirtualStructure(structure, flags)
}
