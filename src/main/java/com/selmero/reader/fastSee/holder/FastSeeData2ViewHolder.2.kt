package com.selmero.reader.fastSee.holder

/**
 * Labels for the AI summary and AI overview sections, used as-is.
 */
const val aiSummaryStr="AI总结"
const val aiIntroStr="AI概述"
