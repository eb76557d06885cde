/*
 * Holds a generic Java type in canonical form, with its raw class and a cached hash. The
 * no-argument constructor reads the type argument of an anonymous subclass, for example new
 * TypeCapture<List<String>>() {}; the other constructor takes a Type directly. Equality compares
 * the canonical types through Gson.
 */
package json.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeCapture<T> {
    public final Type type;
    public final int hashCode;
    public final Class<? super T> rawType;

    public TypeCapture() {
        Type superclass = this.getClass().getGenericSuperclass();
        // A direct instance has a plain Class as its superclass, with no type argument, so it is
        // rejected.
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            this.type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
            this.hashCode = this.type.hashCode();
        }
    }

    public TypeCapture(Type type) {
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture && $Gson$Types.equals(this.type, ((TypeCapture) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
