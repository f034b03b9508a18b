// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.util;

import java.lang.reflect.Field;

import org.eclipse.persistence.mappings.DatabaseMapping;
import org.eclipse.persistence.mappings.converters.Converter;
import org.eclipse.persistence.mappings.foundation.AbstractDirectMapping;
import org.eclipse.persistence.sessions.Session;

/**
 * Stores an identifier attribute as a text column and builds the attribute's own identifier class on
 * reading.
 */
public class IdentifierConverter implements Converter {

	private static final long serialVersionUID = 1L;

	private Class<?> type;

	@Override
	public void initialize(DatabaseMapping mapping, Session session) {
		((AbstractDirectMapping) mapping).setFieldClassification(String.class);
		for (Class<?> owner = mapping.getDescriptor().getJavaClass(); owner != null; owner = owner.getSuperclass()) {
			for (Field field : owner.getDeclaredFields()) {
				if (field.getName().equals(mapping.getAttributeName())) {
					type = field.getType();
					return;
				}
			}
		}
	}

	@Override
	public Object convertObjectValueToDataValue(Object objectValue, Session session) {
		return objectValue == null ? null : objectValue.toString();
	}

	@Override
	public Object convertDataValueToObjectValue(Object dataValue, Session session) {
		try {
			return dataValue == null ? null : type.getConstructor(String.class).newInstance(dataValue.toString());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isMutable() {
		return false;
	}
}
