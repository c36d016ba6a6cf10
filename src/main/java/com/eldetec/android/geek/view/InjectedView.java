/*
 * Walks the target's class and its superclasses, stopping at the first class whose name starts
 * with com.eldetec.android.geek. or at the end of the chain. Each field marked FindViewById is set
 * to root.findViewById(id), which is null when the id is not in the tree.
 */
package com.eldetec.android.geek.view;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields annotated with FindViewById from a view tree.
 */
public final class InjectedView {

	private InjectedView() {
	}

	public static void init(Object target, View root) {
		// Framework classes such as GeekActivity end the walk, so annotated fields declared there
		// or above them are never filled.
		for (Class<?> clazz = target.getClass(); clazz != null && !clazz.getName().startsWith("com.eldetec.android.geek."); clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				FindViewById anno = field.getAnnotation(FindViewById.class);
				if (anno == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(target, root.findViewById(anno.id()));
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("cannot inject " + clazz.getSimpleName() + "." + field.getName(), e);
				}
			}
		}
	}

}
