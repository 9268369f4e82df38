package com.google.android.gms.phenotype;

// Result of a cache lookup; a null value means the flag is known to be absent.
class CachedValue {
   final Object value;

   /**
    * Wrapping lets null be cached as a value, unlike a bare null return.
    */
   public CachedValue(Object value) {
      this.value = value;
   }
}
