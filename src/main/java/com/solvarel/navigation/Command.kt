/*
 * This sealed root lets each navigator's when block cover every command exhaustively.
 */
package com.solvarel.navigation

sealed class Command
