package com.solvarel.home.contacts.businesslogic

data class UserPhonesData(val userId: Long, val labelAndPhones: List<Pair<String, String>>)
