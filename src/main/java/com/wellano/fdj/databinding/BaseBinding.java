package com.wellano.fdj.databinding;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Binds each public field of a layout's binding class to the view whose id is the field name in
 * snake case (ivWyjPz -> iv_wyj_pz). The class is named after the layout (activity_main ->
 * ActivityMainBinding).
 */
public class BaseBinding {

    public static BaseBinding bind(Activity activity, int layoutId) {
        try {
            String layout = activity.getResources().getResourceEntryName(layoutId);
            BaseBinding binding = (BaseBinding) Class.forName(BaseBinding.class.getPackage().getName() + "." + camel(layout) + "Binding")
                    .getDeclaredConstructor().newInstance();
            for (Field field : binding.getClass().getFields()) {
                String id = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
                field.set(binding, activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())));
            }
            return binding;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String camel(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("_")) {
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }
}
