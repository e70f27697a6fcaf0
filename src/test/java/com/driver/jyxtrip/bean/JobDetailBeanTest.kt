package com.driver.jyxtrip.bean

import cn.sinata.xldutils.utils.doubleTwo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The job detail screen (JobDetailActivity) parses Api.getRecruitDetail into JobDetailBean and
 * shows title, salary range and labels from it.
 */
@RunWith(RobolectricTestRunner::class)
class JobDetailBeanTest {

    @Test
    fun jobDetailAnswerGivesWhatTheScreenShows() {
        val answer = """{"code":200,"msg":"成功","data":{"id":"7","title":"商务司机","startSalary":"6000",
            |"endSalary":"","welfare":"五险一金,包吃住","recruitsNumber":"3","experienceRequirements":"3年",
            |"educationalRequirements":"高中","createTime":"2026-12-01 09:30:00","companyId":2,"status":1}}""".trimMargin()

        val data = Gson().fromJson(answer, JobDetailBean::class.java).data

        assertEquals("商务司机", data.title)
        assertEquals(6000.0, data.startSalaryValue, 0.0)
        // An empty upper bound reads as 0 and is written back, so the range shows "6000.00-0.00".
        assertEquals("6000.00-0.00", doubleTwo(data.startSalaryValue) + "-" + doubleTwo(data.endSalaryValue))
        assertEquals("0.00", data.endSalary)
        assertEquals(listOf("五险一金", "包吃住"), data.welfare.split(","))
    }
}
