/*
 * Result type holding either a value or the exception that prevented it. The private constructor
 * limits subclasses to the two nested ones, which are created through right and wrong. Callers
 * check hasValue before reading: value returns null on the Wrong side, and exception returns null
 * on the Right side. Each side compares equal by its wrapped object.
 */
package com.renrovo.diva.common;

public abstract class Exceptional<T> {
    public abstract Exception exception();
    public abstract T value();
    public abstract boolean hasValue();
    
    /**
     * Private, so no class outside this one can subclass; the nested Right and Wrong can still
     * call it.
     */
    private Exceptional() {        
    }    
    
    /**
     * A null value is accepted and still reports hasValue true.
     */
    public static <T> Exceptional<T> right(T value) {
        return new Right<T>(value);
    }
    
    public static <T> Exceptional<T> wrong(Exception exception) {
        return new Wrong<T>(exception);
    }
    
    private final static class Right<T> extends Exceptional<T> {
        private final T value;
        
        Right(T value) {
            this.value = value;
        }

        @Override
        public boolean hasValue() {
            return true;
        }
        
        public T value() {
            return value;
        } 
        
        @Override
        public Exception exception() {
            return null;
        }
        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // With a null value the hash is 31 * 1 + 0 = 31; otherwise it is 31 +
            // value.hashCode().
            result = prime * result + ((value == null) ? 0 : value.hashCode());
            return result;
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires an exact class match, so a Right never equals a Wrong, even when both wrap
            // null.
            if (getClass() != obj.getClass())
                return false;
            Right other = (Right) obj;
            if (value == null) {
                if (other.value != null)
                    return false;
            } else if (!value.equals(other.value))
                return false;
            return true;
        }
    }
    
    private final static class Wrong<T> extends Exceptional<T> {
        private final Exception exception;
        
        Wrong(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean hasValue() {
            return false;
        }

        @Override
        public T value() {
            return null;
        }

        @Override
        public Exception exception() {
            return exception;
        }
        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((exception == null) ? 0 : exception.hashCode());
            return result;
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Wrong other = (Wrong) obj;
            // Exception does not override equals, so two Wrongs are equal only when they hold the
            // same exception object, or both hold null.
            if (exception == null) {
                if (other.exception != null)
                    return false;
            } else if (!exception.equals(other.exception))
                return false;
            return true;
        }

    }
}
