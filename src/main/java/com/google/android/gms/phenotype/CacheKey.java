/*
 * Holds the package name, flag name and flag type that identify one cached flag. equals and
 * hashCode both use all three fields, so two keys built from the same values find the same entry
 * in a HashMap.
 */
package com.google.android.gms.phenotype;

import com.google.android.gms.common.internal.Objects;

class CacheKey {
   final String packageName;
   final String flagName;
   final int flagType;

   CacheKey(String packageName, String flagName, int flagType) {
      this.packageName = packageName;
      this.flagName = flagName;
      this.flagType = flagType;
   }

   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(!(obj instanceof CacheKey)) {
         return false;
      } else {
         CacheKey other = (CacheKey)obj;
         // A key matches another only when all three fields are equal, compared in the order
         // package, flag name, type.
         return !Objects.equal(this.packageName, other.packageName)?false:(!Objects.equal(this.flagName, other.flagName)?false:Objects.equal(Integer.valueOf(this.flagType), Integer.valueOf(other.flagType)));
      }
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(new Object[]{this.packageName, this.flagName, Integer.valueOf(this.flagType)});
   }

   @Override
   public String toString() {
      // For example, package "a", flag "b" and type 2 give "CacheKey[a/b/2]".
      StringBuilder sb = new StringBuilder();
      sb.append("CacheKey[");
      sb.append(this.packageName);
      sb.append("/");
      sb.append(this.flagName);
      sb.append("/");
      sb.append(this.flagType);
      sb.append("]");
      return sb.toString();
   }
}
