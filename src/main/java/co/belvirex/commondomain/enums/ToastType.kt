package co.belvirex.commondomain.enums

enum class ToastType { INFO, SUCCESS, ERROR }
