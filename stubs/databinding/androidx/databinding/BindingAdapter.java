// Stand-in for the AndroidX data-binding runtime (not served): names the layout attributes a static method binds.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();
}
