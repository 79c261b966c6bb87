package com.renlalio.avorl;

import butterknife.internal.DebouncingOnClickListener;

/** The view bindings' name for butterknife's DebouncingOnClickListener. */
abstract class DebouncingClickListener extends DebouncingOnClickListener {
}
