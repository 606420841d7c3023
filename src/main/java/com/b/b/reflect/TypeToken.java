/*
 * Captures a generic type as a canonical Type plus its raw Class, taken either from a subclass's
 * type argument or from a given Type or Class. Both constructors set type first and then derive
 * rawType and cachedHash from it, so equals and hashCode work on the same canonical form.
 */
package com.b.b.reflect;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 表示泛型类型
 *
 * @param <T> 所表示的类型
 */
public class TypeToken<T> {

    final Type type;

    final Class<? super T> rawType;

    final int cachedHash;

    /**
     * 为T创建一个泛型类型令牌<br>
     * 此构造方法必须由带类型参数的子类调用，才能保存子类的类型参数
     */
    protected TypeToken() {
        // getClass() is the concrete subclass, so new TypeToken<List<String>>(){} records
        // List<String> here.
        this.type = getSuperclassTypeParameter(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The type never changes, so its hash is computed once.
        this.cachedHash = type.hashCode();
    }

    TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    /**
     * 返回类型的父类类型参数
     *
     * @param subclass 子类
     * @return 父类类型参数
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends TypeToken without a type argument has a plain Class as its
        // superclass and fails here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used, since TypeToken declares one parameter.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 获取原始类型
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * 获取类型
     */
    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final boolean equals(Object o) {
        // Tokens with equal canonical types are equal, even if their classes differ.
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }

    /**
     * 获取类型的泛型类型令牌
     *
     * @param type 类型
     * @return 泛型类型令牌
     */
    public static TypeToken<?> get(Type type) {
        return new TypeToken<Object>(type);
    }

    /**
     * 获取类型的泛型类型令牌
     *
     * @param type 类型
     * @return 泛型类型令牌
     */
    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<T>(type);
    }

}
