/*
 * Three send priorities, in ordinal order DEFAULT, VERY_LOW, HIGHEST.
 */
package priority

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
