/*
 * Toast severity; ERROR shows a long toast and INFO a short one.
 */
package co.belvirex.commondomain.enums

enum class ToastType { INFO, ERROR }
