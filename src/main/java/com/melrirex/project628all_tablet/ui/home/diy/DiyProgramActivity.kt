package com.melrirex.project628all_tablet.ui.home.diy

/**
 * Ids 1 to 12 are each used once, declared out of numeric order; keep new ids unique.
 */
const val DIY_PROGRAM_ID_ZHIYA = 2// 指压
const val DIY_PROGRAM_ID_QIAOJI = 4 //敲击
const val DIY_PROGRAM_ID_RUIDIANSHI = 3 //瑞典式

const val DIY_PROGRAM_ID_LASHEN = 12 //拉伸

const val DIY_PROGRAM_ID_PAIDA = 5//拍打
const val DIY_PROGRAM_ID_TUINA = 6// 推拿
const val DIY_PROGRAM_ID_FUCAN = 7
const val DIY_PROGRAM_ID_DINGBEI = 8 //顶背模式

const val DIY_PROGRAM_ID_ROUYA = 9 //揉压

const val DIY_PROGRAM_ID_NANIE = 10

const val DIY_PROGRAM_ID_ROUFU = 11

const val DIY_PROGRAM_ID_NOUNIE = 1// 揉捏
